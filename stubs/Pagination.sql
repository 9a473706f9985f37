-- Stand-in, for MariaDB, of the stored procedure Pagination that DAL/MsSqlHelper calls on a
-- SQL Server database, which cannot be had here. It counts the rows of tablename under the optional
-- where, group by and having into totalrows, and returns page curpage of pagesize rows of columns
-- in orderby order. Load it with: mariadb rss < stubs/Pagination.sql
DROP PROCEDURE IF EXISTS Pagination;
DELIMITER //
CREATE PROCEDURE Pagination(IN tablename VARCHAR(255), IN orderby VARCHAR(1000), IN groupby VARCHAR(1000),
    IN havingby VARCHAR(1000), IN columns VARCHAR(4000), IN whereby VARCHAR(4000), IN pagesize INT,
    IN curpage INT, OUT totalrows INT)
BEGIN
    DECLARE filter VARCHAR(8000) DEFAULT '';
    IF IFNULL(whereby, '') <> '' THEN SET filter = CONCAT(' where ', whereby); END IF;
    IF IFNULL(groupby, '') <> '' THEN SET filter = CONCAT(filter, ' group by ', groupby); END IF;
    IF IFNULL(havingby, '') <> '' THEN SET filter = CONCAT(filter, ' having ', havingby); END IF;
    SET @pagination_sql = CONCAT('select count(*) into @pagination_total from (select ', columns, ' from ', tablename, filter, ') as temp');
    PREPARE stmt FROM @pagination_sql;
    EXECUTE stmt;
    DEALLOCATE PREPARE stmt;
    SET totalrows = @pagination_total;
    SET @pagination_start = (GREATEST(curpage, 1) - 1) * pagesize, @pagination_size = pagesize;
    SET @pagination_sql = CONCAT('select ', columns, ' from ', tablename, filter,
        IF(IFNULL(orderby, '') <> '', CONCAT(' order by ', orderby), ''), ' limit ?, ?');
    PREPARE stmt FROM @pagination_sql;
    EXECUTE stmt USING @pagination_start, @pagination_size;
    DEALLOCATE PREPARE stmt;
END //
DELIMITER ;
